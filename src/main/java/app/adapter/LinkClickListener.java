package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.rensavo.R;

/**
 * Opens the link stored in the tag of the clicked view.
 */
public final class LinkClickListener implements View.OnClickListener {

	public final TenderDetailAdapter host;

	public LinkClickListener(final TenderDetailAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(final View v) {

		// We need to handle the hyperlink here
		String link = (String) v.getTag();

		// The clicked view's tag must already hold the link as a String. ACTION_VIEW lets the
		// system choose an app that can open it, started from the host adapter's context. A file
		// link that no app can open shows a message instead.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		try {
			this.host.context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this.host.context, this.host.context.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG).show();
		}
	}
}
