/*
 * Runnable that opens the surface ships list from the combat platform screen with a fixed title
 * extra and request code 200 for the returned result.
 */
package app.listeners;

import android.content.Intent;

import com.rensavo.CombatPlatformActivity;
import com.rensavo.CombatSurfaceShipsListActivity;

public final class OpenSurfaceShipsTask implements Runnable {

    public final CombatPlatformActivity combatPlatformActivity;
    public final String title;

    public OpenSurfaceShipsTask(CombatPlatformActivity combatPlatformActivity) {
        this.combatPlatformActivity = combatPlatformActivity;
        // Fixed here, so every instance sends the same title.
        this.title = "surface ships";
    }

    @Override
    public void run() {
        Intent intent = new Intent(combatPlatformActivity, CombatSurfaceShipsListActivity.class);
        intent.putExtra("Title", title);
        combatPlatformActivity.startActivityForResult(intent, 200);
    }
}
