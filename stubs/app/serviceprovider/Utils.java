package app.serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Replacement for the maker's helper library, which is not served. Each call starts the real
 * intent: a feedback mail, the developer's store page, this app's store page, or a share of
 * this app's store link.
 */
public class Utils {

    private static final String FEEDBACK_MAIL = "feedback@company.example";
    private static final String STORE = "https://play.google.com/store/apps/";

    public void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_MAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + context.getPackageName());
        start(context, intent);
    }

    public void moreApps(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "developer?id=ExampleDeveloper")));
    }

    public void rateUs(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "details?id=" + context.getPackageName())));
    }

    public void shareUrl(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE + "details?id=" + context.getPackageName());
        start(context, Intent.createChooser(intent, "Share via"));
    }

    private void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
