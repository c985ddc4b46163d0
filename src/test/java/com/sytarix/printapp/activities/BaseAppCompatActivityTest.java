package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import orderserver.OrderServer;

/**
 * The screens' options menu (search; ReportsActivityTest and VideoActivityTest open theirs from it),
 * shown on the current orders screen after a login with the stand-in server's user.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAppCompatActivityTest {

    private OrderServer server;
    private CurrentOrdersActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        TestSupport.logIn(TestSupport.launcher());
        screen = Robolectric.buildActivity(CurrentOrdersActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchOpensFromTheMenu() {
        FilterScreenActivity search = select(R.id.action_search, FilterScreenActivity.class);
        assertEquals(search.getString(R.string.title_orders_filter), search.getSupportActionBar().getTitle());
    }

    /**
     * Picks the item from the options menu on the screen's action bar and builds the screen it
     * starts from the Intent it starts it with.
     */
    private <T extends AppCompatActivity> T select(int item, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar actionBar = screen.findViewById(androidx.appcompat.R.id.action_bar);
        assertTrue(actionBar.getMenu().performIdentifierAction(item, 0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }
}
