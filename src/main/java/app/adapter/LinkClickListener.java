package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
		// system choose an app that can open it, started from the host adapter's context.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		this.host.context.startActivity(i);
	}
}
