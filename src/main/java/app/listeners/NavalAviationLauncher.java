/*
 * Opens the content page for naval aviation when run.
 */
package app.listeners;

import android.content.Intent;

import com.rensavo.CombatPlatformActivity;
import com.rensavo.ContentPageActivity;

public final class NavalAviationLauncher implements Runnable {
    public final CombatPlatformActivity activity;
    public final String title;

    public NavalAviationLauncher(CombatPlatformActivity activity) {
        this.activity = activity;
        this.title = "Naval Aviation";
    }

    @Override
    public void run() {
        // The page to show is chosen by the fixed "Id" extra. The title extra is its heading.
        Intent intent = new Intent(this.activity, ContentPageActivity.class);
        intent.putExtra("title", this.title);
        intent.putExtra("Id", "454");
        // setFlags replaces any flags the intent had. CLEAR_TOP brings an existing
        // ContentPageActivity forward and closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 200 comes back to the activity's onActivityResult.
        this.activity.startActivityForResult(intent, 200);
    }
}
