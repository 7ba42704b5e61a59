package util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand a phone number, message, mail address or text to another app.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Opens the dialer with the number filled in; accepts "10086" as well as "tel:10086".
     */
    public static Intent dialIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse(phone.startsWith("tel:") ? phone : "tel:" + phone));
    }

    public static Intent smsIntent(String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", body);
        return intent;
    }

    /**
     * Opens a mail app; accepts "a@b.com" as well as "mailto:a@b.com".
     */
    public static Intent mailIntent(String address) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse(address.startsWith("mailto:") ? address : "mailto:" + address));
    }

    public static Intent shareIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(intent, subject);
    }
}
