/*
 * Checks the home screen's coin counter. Clearing the stored preferences makes the screen show
 * 100. A BuyCoinsListener click then runs its callback and the counter drops to 95. With the
 * balance forced to 4, the click is refused with a toast, the callback is not run, and the balance
 * stays 4.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.photo.collage.editor.dongfeld.R;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.billing.CoinsStore;
import app.dialog.BuyCoinsListener;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void counterFollowsASpendAndRefusesBelowFive() {
        // commit writes synchronously, so the activity built next reads an empty store.
        CoinsStore.preferences.edit().clear().commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView coins = home.findViewById(R.id.coins);
        assertEquals("100", coins.getText().toString());

        AtomicBoolean spent = new AtomicBoolean();
        new BuyCoinsListener(home, () -> spent.set(true)).onClick(null, 0);
        assertTrue(spent.get());
        // 100 − 5 = 95, so one spend costs 5 coins.
        assertEquals("95", coins.getText().toString());

        // apply updates the in-memory preferences at once, so the next click already sees 4.
        CoinsStore.preferences.edit().putInt("key.coins", 4).apply();
        spent.set(false);
        new BuyCoinsListener(home, () -> spent.set(true)).onClick(null, 0);
        assertFalse(spent.get());
        assertEquals("Buy some coins first.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, CoinsStore.instance.getCoins());
    }
}
