/*
 * Runs the ExternalPartner activity under Robolectric and checks its product list, its purchase
 * path and its order signing. Before each test, open resets payResult, builds the activity, takes
 * the ListView as the content frame's first child, and points paid at the file a purchase writes.
 * buy clicks the first row, and await polls a condition while draining the main looper, so results
 * posted back later as toasts or exits become visible. The payment class's static paid flag
 * decides its answer, so the test that sets the flag restores it in finally.
 */
package dorriLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landanix.xiyou.ExitTrap;
import com.landanix.xiyou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    ExternalPartner partner;
    ListView list;
    File paid;

    @Before
    public void open() {
        ExternalPartner.payResult = 0;
        partner = Robolectric.buildActivity(ExternalPartner.class).setup().get();
        list = (ListView) ((ViewGroup) partner.findViewById(android.R.id.content)).getChildAt(0);
        // The file name is used exactly as the activity writes it.
        paid = new File(partner.getFilesDir(), "palyerData1.dat");
    }

    View row(int position) {
        // Each call inflates a fresh row, passing no view to recycle.
        return list.getAdapter().getView(position, null, list);
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    void buy() {
        list.performItemClick(row(0), 0, 0);
    }

    /**
     * Tries up to 500 times, 10 ms apart (about 5 seconds), then returns a final check.
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the tasks posted to the main looper, where the payment answer is
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void listShowsEachProduct() {
        assertEquals(1, list.getAdapter().getCount());
        View row = row(0);
        assertEquals("Full game", text(row, R.id.subject));
        assertEquals("Keep playing past 100000 points", text(row, R.id.body));
        // The price shows two decimals, matching the total_fee form of an order.
        assertEquals("2.00", text(row, R.id.price));
    }

    @Test
    public void signedOrderIsAnsweredUnpaidAndNothingIsRecorded() throws Exception {
        // With paid false, a full signed order is answered "not paid", so the toast shows
        // pay_unpaid, payResult stays 0 and no file is written.
        buy();
        assertTrue(await(() -> ShadowToast.shownToastCount() > 0));
        assertEquals(partner.getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ExternalPartner.payResult);
        assertFalse(paid.exists());
    }

    @Test
    public void paymentIsRecordedForTheGameWhichStartsAgain() throws Exception {
        // Paid orders are answered with status 9000 until this flag is reset.
        com.alipay.android.app.sdk.a.setPaidForTest(true);
        try (ExitTrap trap = new ExitTrap()) {
            buy();
            assertTrue(await(() -> trap.exited));
        } finally {
            com.alipay.android.app.sdk.a.setPaidForTest(false);
        }
        // A paid order sets payResult to 1, writes the int 1 into the file, and relaunches
        // SanguomiaoActivity.
        assertEquals(1, ExternalPartner.payResult);
        try (DataInputStream in = new DataInputStream(new FileInputStream(paid))) {
            assertEquals(1, in.readInt());
        }
        assertEquals("com.landanix.xiyou.SanguomiaoActivity",
                shadowOf(partner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signatureVerifiesWithThePublicHalfAndABadKeyGivesNull() throws Exception {
        String key = partner.getString(R.string.private_key);
        String order = "partner=\"1\"&total_fee=\"2.00\"";
        String sign = RsaSigner.sign(order, key);
        // The public key is rebuilt from the CRT private key's modulus and public exponent, so the
        // check needs no separate public key.
        RSAPrivateCrtKey priv = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
        Signature verify = Signature.getInstance("SHA1WithRSA");
        verify.initVerify(KeyFactory.getInstance("RSA")
                .generatePublic(new RSAPublicKeySpec(priv.getModulus(), priv.getPublicExponent())));
        // The verifier hashes the same UTF-8 bytes that RsaSigner signed.
        verify.update(order.getBytes("UTF-8"));
        assertTrue(verify.verify(Base64.getDecoder().decode(sign)));
        // A string that does not decode to a PKCS#8 key makes sign return null instead of
        // throwing.
        assertNull(RsaSigner.sign(order, "bm90IGEga2V5"));
    }
}
