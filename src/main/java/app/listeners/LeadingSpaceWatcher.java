/*
 * Clears an EditText whenever its text begins with a space.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class LeadingSpaceWatcher implements TextWatcher {
    public final EditText editText;

    public LeadingSpaceWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No action needed
    }

    /**
     * The whole text is cleared, not just the space, so typing or pasting " abc" leaves the field
     * empty. setText calls this watcher again with empty text, which does not start with a space,
     * so there is no loop.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        
        // Check if text starts with a space
        if (text.startsWith(" ")) {
            this.editText.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No action needed
    }
}
