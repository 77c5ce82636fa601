/*
 * Plays one YouTube video with the YouTube Android Player API. onCreate first calls
 * parseIntentExtras, which reads the API key from the app's manifest meta-data and the video id,
 * style, orientation, audio and animation options from the Intent. It then creates a
 * YouTubePlayerView and starts initialization with that key. The player reports back through
 * onInitializationSuccess, which stores the player, applies orientation and style and loads the
 * video, or through onInitializationFailure, which offers a fix dialog or shows a toast. The
 * rotation, volume key and back handlers later read the fields set on this path.
 */
package com.rensavo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.internal.YouTubeApp;

import app.dialogs.Logger;
import app.enums.PlayerOrientation;
import network.NetworkUtils;
import app.utils.AudioUtils;
import app.utils.StatusBarUtils;

/**
 * Activity that plays a youtube video provided by activity which calls this
 * activity.
 */

public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,
        YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlayerStateChangeListener {
    /**
     * Null until onInitializationSuccess runs, and onConfigurationChanged checks for that.
     */
    public YouTubePlayer player;
    public YouTubePlayerView playerView;

    /**
     * Read from manifest meta-data by parseIntentExtras and passed to every initialize call,
     * including the retry in onActivityResult.
     */
    public String apiKey;
    public String videoId;
    public YouTubePlayer.PlayerStyle playerStyle;
    public PlayerOrientation orientation;
    /**
     * Passed to AudioUtils.adjustVolume on each volume key press, and defaults to true.
     */
    public boolean showAudioUi;
    public boolean handleError;
    /**
     * Animation resources applied on back only when both are nonzero; both default to 0.
     */
    public int animEnter;
    public int animExit;

    /**
     * Called when player initialization fails. A missing, disabled or outdated YouTube app is
     * recoverable and each gets a dialog; any other reason only shows a long toast.
     */
    @Override
    public final void onInitializationFailure(YouTubeInitializationResult errorReason) {
        // This first switch only classifies the reason. The intent and the dialog texts are chosen
        // by two more switches over the same three cases.
        boolean userRecoverable;
        switch (errorReason) {
            case SERVICE_MISSING:
            case SERVICE_DISABLED:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                userRecoverable = true;
                break;
            default:
                userRecoverable = false;
                break;
        }
        if (userRecoverable) {
            // Offer the user a way to get, enable or update the YouTube app
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            Intent intent;
            switch (errorReason) {
                // A missing or outdated app gets the store listing through com.android.vending for
                // the package named by YouTubeApp. A disabled one gets the system app-details
                // settings for that package.
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED: {
                    String packageName = YouTubeApp.packageName(this);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(YouTubeApp.STORE_DETAILS.buildUpon().appendQueryParameter("id", packageName).build());
                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    break;
                }
                case SERVICE_DISABLED: {
                    Uri uri = Uri.fromParts("package", YouTubeApp.packageName(this), null);
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(uri);
                    break;
                }
                default:
                    intent = null;
                    break;
            }
            // The fix listener carries the intent built above and becomes the positive button of
            // whichever dialog is chosen below.
            YouTubeInitializationResult.FixClickListener clickListener = new YouTubeInitializationResult.FixClickListener(this, intent);
            Resources resources = getResources();
            Locale locale;
            // The dialog language comes from the current resource configuration, falling back to
            // the JVM default locale when the resources, the configuration or its locale is
            // missing.
            if (resources != null && resources.getConfiguration() != null
                    && resources.getConfiguration().locale != null) {
                locale = resources.getConfiguration().locale;
            } else {
                locale = Locale.getDefault();
            }
            // The English texts fill the map first, so every key has a value. applyTranslations is
            // then called with the language code and again with language_country, for example "fr"
            // and then "fr_CA".
            HashMap<String, String> strings = new HashMap<>();
            strings.put("error_initializing_player", "An error occurred while initializing the YouTube player.");
            strings.put("get_youtube_app_title", "Get YouTube App");
            strings.put("get_youtube_app_text",
                    "This app won't run without the YouTube App, which is missing from your device");
            strings.put("get_youtube_app_action", "Get YouTube App");
            strings.put("enable_youtube_app_title", "Enable YouTube App");
            strings.put("enable_youtube_app_text", "This app won't work unless you enable the YouTube App.");
            strings.put("enable_youtube_app_action", "Enable YouTube App");
            strings.put("update_youtube_app_title", "Update YouTube App");
            strings.put("update_youtube_app_text", "This app won't work unless you update the YouTube App.");
            strings.put("update_youtube_app_action", "Update YouTube App");
            NetworkUtils.applyTranslations(strings, locale.getLanguage());
            NetworkUtils.applyTranslations(strings, locale.getLanguage() + "_" + locale.getCountry());
            String errorInitializingPlayer = strings.get("error_initializing_player");
            String getAppTitle = strings.get("get_youtube_app_title");
            String getAppText = strings.get("get_youtube_app_text");
            String getAppAction = strings.get("get_youtube_app_action");
            String enableAppTitle = strings.get("enable_youtube_app_title");
            String enableAppText = strings.get("enable_youtube_app_text");
            String enableAppAction = strings.get("enable_youtube_app_action");
            String updateAppTitle = strings.get("update_youtube_app_title");
            String updateAppText = strings.get("update_youtube_app_text");
            String updateAppAction = strings.get("update_youtube_app_action");
            AlertDialog.Builder dialogBuilder;
            // Each recoverable reason picks its own title, message and button text from the map.
            switch (errorReason) {
                case SERVICE_MISSING:
                    dialogBuilder = builder.setTitle(getAppTitle).setMessage(getAppText)
                            .setPositiveButton(getAppAction, clickListener);
                    break;
                case SERVICE_DISABLED:
                    dialogBuilder = builder.setTitle(enableAppTitle).setMessage(enableAppText)
                            .setPositiveButton(enableAppAction, clickListener);
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    dialogBuilder = builder.setTitle(updateAppTitle).setMessage(updateAppText)
                            .setPositiveButton(updateAppAction, clickListener);
                    break;
                default:
                    // Unreachable while userRecoverable is true only for the cases above; adding a
                    // recoverable case needs a branch here too.
                    throw new IllegalArgumentException("Unexpected errorReason: " + errorReason.name());
            }
            dialogBuilder.create().show();
        } else {
            // Every other reason ends in a long toast with the enum value in parentheses, e.g.
            // "(NETWORK_ERROR)".
            Toast.makeText(this,
                    String.format("There was an error initializing the YouTubePlayer (%1$s)", errorReason.toString()),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called when the player has been initialized. Sets up the listeners,
     * orientation and style, and starts the video unless the player was restored.
     */
    @Override
    public final void onInitializationSuccess(YouTubePlayer player, boolean wasRestored) {
        try {
            // Stored so that onConfigurationChanged can toggle fullscreen later.
            this.player = player;

            /*
             * Playback event listener
             */
            player.setPlaybackEventListener(this);

            /*
             * Player state listener
             */
            player.setPlayerStateChangeListener(this);

            /*
             * Set the orientation and the player style.
             */
            int orientationOrdinal = orientation.ordinal();
            // Ordinal 0 only sets all four control flags. Ordinal 1 also turns fullscreen on.
            // Ordinals 2 and 3 use the system UI and custom layout flags alone and request landscape
            // and portrait respectively. Any ordinal above 3 configures nothing.
            int flags = YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION | YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI
                    | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT;
            if (orientationOrdinal != 0) {
                if (orientationOrdinal != 1) {
                    flags = YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT;
                    if (orientationOrdinal != 2) {
                        if (orientationOrdinal == 3) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            player.setFullscreenControlFlags(flags);
                            player.setFullscreen(true);
                        }
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        player.setFullscreenControlFlags(flags);
                        player.setFullscreen(true);
                    }
                } else {
                    player.setFullscreenControlFlags(flags);
                    player.setFullscreen(true);
                }
            } else {
                player.setFullscreenControlFlags(flags);
            }
            // Style ordinal 1 selects MINIMAL, 2 selects CHROMELESS and any other value selects
            // DEFAULT, so the enum read from the Intent is mapped by position rather than passed
            // through.
            int styleOrdinal = playerStyle.ordinal();
            player.setPlayerStyle(styleOrdinal != 1
                    ? styleOrdinal != 2 ? YouTubePlayer.PlayerStyle.DEFAULT : YouTubePlayer.PlayerStyle.CHROMELESS
                    : YouTubePlayer.PlayerStyle.MINIMAL);

            /*
             * Start the video.
             */
            if (!wasRestored) {
                // A restored player keeps its current video and position, so the video is loaded
                // only on a fresh initialization.
                player.loadVideo(videoId);
            }
        } catch (Exception ex) {
            // An exception anywhere in this setup is logged only when it has a message, and the
            // player may then be left partly configured with no video loaded.
            if (ex.getMessage() != null)
                Logger.error("YouTubePlayerView", "" + ex.getMessage());
        }
    }

    /**
     * Reads all launch options and throws NullPointerException when no API key or no video id can
     * be found, which onCreate catches to finish the activity. It must run before the player view
     * is initialized, since that uses apiKey.
     */
    public final void parseIntentExtras() {
        try {
            // The key comes from the meta-data entry named below in the manifest's application
            // element. A missing entry leaves apiKey null and triggers the exception.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            apiKey = bundle.getString("com.rensavo.YouTubePlayerActivity.ApiKey");
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        if (apiKey == null) {
            throw new NullPointerException(
                    "Google API key must not be null. Set your api key as meta data in AndroidManifest.xml file.");
        }
        String videoUrl = getIntent().getStringExtra("video_url");
        if (videoUrl != null) {
            try {
                if (videoUrl.trim().length() > 0) {
                    // The pattern accepts youtube.com and youtube-nocookie.com addresses with /v/,
                    // /e/ or /embed/ paths, a v= query parameter, or youtu.be short links, and
                    // captures the 11-character id that follows. For "youtu.be/abcdefghijk?t=5"
                    // the id is "abcdefghijk". A URL with no match leaves videoId null.
                    Pattern pattern = Pattern.compile(
                            "(?:youtube(?:-nocookie)?\\.com\\/(?:[^\\/\\n\\s]+\\/\\S+\\/|(?:v|e(?:mbed)?)\\/|\\S*?[?&]v=)|youtu\\.be\\/)([a-zA-Z0-9_-]{11})",
                            Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(videoUrl);
                    videoId = matcher.find() ? matcher.group(1) : null;
                } else {
                    videoId = null;
                }
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Logger.error("YouTubePlayerView", "" + e.getMessage().toString());
                }
            }
        }
        // The "video_id" extra is only a fallback, used when there was no URL or it did not match,
        // so a matched URL wins over it.
        if (videoId == null) {
            videoId = getIntent().getStringExtra("video_id");
        }
        if (videoId == null) {
            throw new NullPointerException("Video ID must not be null");
        }
        // Style and orientation arrive as serializable enums and default to DEFAULT and AUTO when
        // absent.
        playerStyle = (YouTubePlayer.PlayerStyle) getIntent().getSerializableExtra("player_style");
        if (playerStyle == null) {
            playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;
        }
        orientation = (PlayerOrientation) getIntent().getSerializableExtra("orientation");
        if (orientation == null) {
            orientation = PlayerOrientation.AUTO;
        }
        showAudioUi = getIntent().getBooleanExtra("show_audio_ui", true);
        handleError = getIntent().getBooleanExtra("handle_error", true);
        animEnter = getIntent().getIntExtra("anim_enter", 0);
        animExit = getIntent().getIntExtra("anim_exit", 0);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 1 re-runs initialization with the same key and listener. Any
        // other result is ignored, and super is not called.
        if (requestCode == 1) {
            // Retry initialization after a recovery action
            playerView.initialize(apiKey, this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            parseIntentExtras();
            // The view is created in code and added over the content with full-size layout params
            // on a black background.
            playerView = new YouTubePlayerView(this);
            playerView.initialize(apiKey, this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addContentView(playerView, params);
            playerView.setBackgroundResource(android.R.color.black);
            // The status bar is hidden and the activity registered only after the view is added,
            // so an earlier exception skips both.
            StatusBarUtils.hideStatusBar(this);
            MyApplication.registerActivity(this);

        } catch (Exception ex) {
            ex.printStackTrace();
            // A missing key or video id, or any other setup exception, closes the screen at once.
            finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientationOrdinal = orientation.ordinal();
        // Only ordinals 0 and 1 react to rotation: landscape turns fullscreen on and portrait turns
        // it off. player is null until initialization succeeds.
        if (orientationOrdinal == 0 || orientationOrdinal == 1) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (player != null)
                    player.setFullscreen(true);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (player != null)
                    player.setFullscreen(false);
            }
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent e) {
        // Volume keys are consumed here by returning true, so the default handling does not run,
        // and after either adjustment the status bar is hidden again. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioUtils.adjustVolume(getApplicationContext(), true, showAudioUi);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioUtils.adjustVolume(getApplicationContext(), false, showAudioUi);
        } else {
            return super.onKeyDown(keyCode, e);
        }
        StatusBarUtils.hideStatusBar(YouTubePlayerActivity.this);
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The override comes after super.onBackPressed, which finishes the activity, so it
        // replaces the exit transition; it runs only when both ids are set.
        if (animEnter != 0 && animExit != 0) {
            overridePendingTransition(animEnter, animExit);
        }
    }

}
