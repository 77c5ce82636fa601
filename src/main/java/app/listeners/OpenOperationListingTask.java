/*
 * Runnable that opens the operation listing screen from the operation activity, passing a title
 * and type id as intent extras and waiting for a result under request code 200.
 */
package app.listeners;

import android.content.Intent;

import com.rensavo.OperationActivity;
import com.rensavo.OperationListingActivity;

public final class OpenOperationListingTask implements Runnable {

    public final OperationActivity operationActivity;
    public final String title;
    public final String typeId;

    public OpenOperationListingTask(OperationActivity operationActivity, String title, String typeId) {
        this.operationActivity = operationActivity;
        this.title = title;
        this.typeId = typeId;
    }

    @Override
    public void run() {
        Intent intent = new Intent(operationActivity, OperationListingActivity.class);
        intent.putExtra("Title", title).putExtra("typeid", typeId);
        // The result comes back to the operation activity's onActivityResult tagged with 200.
        operationActivity.startActivityForResult(intent, 200);
    }
}
