/*
 * Drives the topic-subscription screen. Each topic button toggles a boolean preference named after
 * the topic and switches the bottom button between Skip and Next. Submitting with topics sends the
 * stored push token with their tags and records them, then opens the link-account screen. When
 * opened from home, the button reads Submit and the screen only closes after sending. start()
 * stores the token and sets the integrity flag before launching the screen.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.dialogs.AppUtils;

/**
 * J17: topic toggles are saved, the push token goes to the server with the chosen tags, then the
 * link-account screen opens. Begins behind the integrity check.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest extends TestSupport {

    private SubscriptionActivity start(boolean fromHome) {
        ShadowIntegrityCheck.passForThisTest = true;
        // SplashActivity stores the push token before it opens this screen.
        AppUtils.putPrefString(RuntimeEnvironment.getApplication(), "GCM_TOKEN", "token-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class)
                .putExtra("isFromHome", fromHome);
        return Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
    }

    @Test
    public void chosenTopicsAreSavedAndSentWithTheTokenThenLinkAccountOpens() {
        SubscriptionActivity activity = start(false);
        TextView button = activity.findViewById(R.id.btnSkip);
        // No topic is chosen yet, so the button offers Skip.
        assertEquals("Skip", button.getText().toString());

        activity.findViewById(R.id.btnVendors).performClick();
        activity.findViewById(R.id.btnRetiredPers).performClick();
        // Any chosen topic turns the label to Next; each toggle is saved at once under the topic's
        // label.
        assertEquals("Next", button.getText().toString());
        assertTrue(AppUtils.getPrefBoolean(activity, "Vendors"));
        assertTrue(AppUtils.getPrefBoolean(activity, "Retired Personnel"));

        button.performClick();
        // The screen finishes only after the server call, so the check polls for it.
        idleUntil(activity::isFinishing);
        Map<String, String> token = server.pushTokens.get(0);
        assertEquals("token-1", token.get("devicetoken"));
        // "Vendors" maps to the tag "tender" and "Retired Personnel" to "retired"; the same joined
        // string is saved as "push_setting".
        assertEquals("tender,retired", token.get("tags"));
        assertEquals("tender,retired", AppUtils.getPrefString(activity, "push_setting"));
        assertTrue(AppUtils.getPrefBoolean(activity, "is_GCMTOKEN_Added"));
        assertTrue(AppUtils.getPrefBoolean(activity, "subscription_pref"));
        assertEquals(LinkToAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingWithoutTopicsSendsNothingAndFromHomeSubmitOnlyCloses() {
        SubscriptionActivity activity = start(false);
        activity.findViewById(R.id.btnRecruitment).performClick();
        // A second click turns the topic off again, so the label returns to Skip.
        activity.findViewById(R.id.btnRecruitment).performClick();
        assertEquals("Skip", ((TextView) activity.findViewById(R.id.btnSkip)).getText().toString());
        activity.findViewById(R.id.btnSkip).performClick();
        assertEquals(LinkToAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Skipping with no topics sends no token.
        assertTrue(server.pushTokens.isEmpty());

        SubscriptionActivity fromHome = start(true);
        TextView submit = fromHome.findViewById(R.id.btnSkip);
        assertEquals("Submit", submit.getText().toString());
        fromHome.findViewById(R.id.btnInService).performClick();
        submit.performClick();
        idleUntil(fromHome::isFinishing);
        // "In Service" is sent as the tag "service".
        assertEquals("service", server.pushTokens.get(0).get("tags"));
        // From home, Submit closes the screen without starting another one.
        assertEquals(null, shadowOf(fromHome).getNextStartedActivity());
    }
}
