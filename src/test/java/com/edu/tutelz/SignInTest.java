/*
 * Tests of Google and phone-number sign-in through the login screens. type sets a field's text
 * directly. verify spreads a six-digit code over the six code boxes, taps verify and returns the
 * texts on screen. textsNow reads the screen after pending tasks run but before time passes, so
 * transient messages are still visible. Some tests first change the data file with
 * StartChainTest.useData, which must happen before start.
 */
package com.edu.tutelz;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    /**
     * verify fills these boxes one character each, so a code shorter than six characters throws
     * StringIndexOutOfBoundsException.
     */
    private static final int[] CODE_BOXES = {R.id.edit_text_otp_1, R.id.edit_text_otp_2, R.id.edit_text_otp_3,
            R.id.edit_text_otp_4, R.id.edit_text_otp_5, R.id.edit_text_otp_6};

    /** The texts once what is due now has run: a full settle outlasts a Snackbar. */
    private List<String> textsNow() {
        // idle runs only the tasks already due, without advancing the clock, so a Snackbar is
        // still up when texts are read. The later settle lets it expire, so the next step starts
        // without it.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = phone.texts();
        phone.settle();
        return texts;
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private List<String> verify(String code) {
        for (int i = 0; i < CODE_BOXES.length; i++) {
            type(CODE_BOXES[i], code.substring(i, i + 1));
        }
        view(R.id.button_otp_verify).performClick();
        return textsNow();
    }

    @Test
    public void unknownGoogleAccountIsSignedOut() throws Exception {
        // Adds a second Google account to the data file that no parent uses, so the picker can
        // return it and the app must reject it.
        StartChainTest.useData("\"google_accounts\": [\"parent@example.com\"", "\"google_accounts\": [\"parent@example.com\", \"guest@example.com\"");
        start();
        click(R.id.btn_sign_in);
        // The account picker answers as in Phone.chooseAccount.
        ShadowActivity.IntentForResult picker = shadowOf(phone.activity()).getNextStartedActivityForResult();
        shadowOf(phone.activity()).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "guest@example.com"));
        List<String> texts = textsNow();
        assertTrue(texts.toString(), texts.contains(phone.activity().getString(R.string.your_account_not_found)));
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginFragment"));
        // The rejected account leaves no Firebase user, and a fresh start still opens the login
        // screen.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        start();
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginFragment"));
    }

    @Test
    public void phoneSignInWithWrongCodeThenResendGoesHome() {
        start();
        click(R.id.btn_otp);
        assertTrue(phone.texts().toString(), phone.texts().contains("+971"));
        type(R.id.edit_text_mobile_number, "501234567");
        click(R.id.btn_continue);
        assertTrue(phone.fragments().toString(), phone.fragments().contains("VerifyOTPFragment"));

        String invalid = phone.activity().getString(R.string.invalid_verfication_code);
        List<String> texts = verify("654321");
        assertTrue(texts.toString(), texts.contains(invalid));
        assertTrue(phone.fragments().toString(), phone.fragments().contains("VerifyOTPFragment"));

        // Moving the main looper's clock 4 seconds ahead must clear the invalid-code message
        // before the resend is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(phone.texts().toString(), phone.texts().contains(invalid));
        view(R.id.text_view_resend_code).performClick();
        texts = textsNow();
        assertFalse(texts.toString(), texts.contains(invalid));
        // 123456 is the data file's code for +971501234567, the number typed above with the +971
        // prefix.
        verify("123456");
        assertTrue(phone.fragments().toString(), phone.fragments().contains("HomePagerFragment"));
        assertTrue(phone.texts().toString(), phone.texts().contains("Omar Ahmed"));
    }

    /** Continue on the number screen, typed as a person does: the field has focus. */
    private void continueWith(String number) {
        // The field gets focus before the text is set, as it would when a person types into it.
        view(R.id.edit_text_mobile_number).requestFocus();
        type(R.id.edit_text_mobile_number, number);
        click(R.id.btn_continue);
    }

    /** From the launcher to the code screen of +971509876543, a phone that belongs to no parent. */
    private void codeScreenOfAPhoneOfNoParent() throws Exception {
        // The data file maps each number to its own code. This pair adds +971509876543 with 654321
        // and leaves +971501234567 on 123456.
        StartChainTest.useData("\"+971501234567\": \"123456\"", "\"+971501234567\": \"123456\", \"+971509876543\": \"654321\"");
        start();
        click(R.id.btn_otp);
        continueWith("509876543");
        assertTrue(phone.fragments().toString(), phone.fragments().contains("VerifyOTPFragment"));
    }

    @Test
    public void backFromTheCodeScreenThenAnotherNumberNeedsItsOwnCode() throws Exception {
        codeScreenOfAPhoneOfNoParent();
        click(R.id.image_back);
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginOTPFragment"));

        continueWith("501234567");
        assertTrue(phone.fragments().toString(), phone.fragments().contains("VerifyOTPFragment"));
        // 654321 was accepted for the first number but must be rejected for this one, which proves
        // the codes are kept per number.
        List<String> texts = verify("654321");
        assertTrue(texts.toString(), texts.contains(phone.activity().getString(R.string.invalid_verfication_code)));
        verify("123456");
        assertTrue(phone.fragments().toString(), phone.fragments().contains("HomePagerFragment"));
    }

    @Test
    public void verifiedPhoneOfNoParentReturnsToANumberScreenThatStillWorks() throws Exception {
        codeScreenOfAPhoneOfNoParent();
        List<String> texts = verify("654321");
        assertTrue(texts.toString(), texts.contains(phone.activity().getString(R.string.your_account_not_found)));
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginOTPFragment"));

        // Continuing must still work after the failed account lookup. The texts have to show the
        // full number +971500000000, and the screen has to stay on the number entry.
        view(R.id.edit_text_mobile_number).requestFocus();
        type(R.id.edit_text_mobile_number, "500000000");
        view(R.id.btn_continue).performClick();
        texts = textsNow();
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains("+971500000000")));
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginOTPFragment"));
    }
}
