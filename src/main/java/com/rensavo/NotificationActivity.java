/*
 * Shows a message passed in the intent extra "Message" under a toolbar with a back arrow; the
 * screen opens with no transition animation and closes when the arrow is tapped.
 */
package com.rensavo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.dialogs.AppUtils;

public class NotificationActivity
  extends AppCompatActivity
{
  public String message;
  public Toolbar toolbar;
  public TextView titleText;
  public TextView messageText;

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Passing 0 for both animations makes the screen appear without a transition.
    overridePendingTransition(0, 0);
    setContentView(R.layout.layout_notification);
    this.toolbar = ((Toolbar)findViewById(R.id.toolbar));
    this.toolbar.setNavigationIcon(R.drawable.back);
    setSupportActionBar(this.toolbar);
    this.message = getIntent().getStringExtra("Message");
    if (getSupportActionBar() != null)
    {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setTitle(getResources().getString(R.string.notification_text));
    }
    this.titleText = ((TextView)findViewById(R.id.txtTitle));
    this.messageText = ((TextView)findViewById(R.id.txtMessage));
    // A missing "Message" extra gives null here, and setText(null) leaves the text view empty.
    this.messageText.setText(this.message);
    AppUtils.setBoldToolbarTitle(this, this.toolbar);
    MyApplication.registerActivity(this);
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    // Returning true lets the menu show, though nothing is added to it here.
    return true;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    // The home arrow finishes the screen, and the item is still handed to the superclass
    // afterwards.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
}
