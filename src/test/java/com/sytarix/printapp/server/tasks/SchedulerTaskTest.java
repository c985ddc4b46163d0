package com.sytarix.printapp.server.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.ApplicationVariableHandler;
import com.sytarix.printapp.businesslogic.DashboardNotificationHandler;
import com.sytarix.printapp.businesslogic.ExceptionRecordHandler;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.User;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.PollingStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import orderserver.OrderServer;

/**
 * The polling jobs as HomeActivity schedules them: each tick of the timer runs SchedulerTask,
 * which runs the tasks whose seconds have elapsed; the tasks call the stand-in server and store
 * what it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTaskTest {

    private OrderServer server;
    private SchedulerTask schedulerTask;
    private OrdersDaoHandler ordersDaoHandler;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        new UserHandler(TestSupport.app()).saveUser(new User(7L, "Dana", "Reyes", TestSupport.EMAIL));
        polling(PollingStatus.ENABLED);
        schedulerTask = new SchedulerTask();
        ordersDaoHandler = new OrdersDaoHandler(TestSupport.app());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void polling(PollingStatus status) {
        new ApplicationVariableHandler(TestSupport.app()).saveApplicationSetting(VariableKeys.ORDERS_POLLING_STATUS, status.getValue());
    }

    private static class CountingTask extends AbstractTask {
        int runs;

        CountingTask(Context ctx, int executeAfterSecs) {
            super(ctx, executeAfterSecs);
        }

        @Override
        protected void execute() {
            runs++;
        }
    }

    @Test
    public void pendingOrdersTaskStoresThePendingOrdersWithTheirRestaurantsAndNotification() throws Exception {
        schedulerTask.registerTask(new GetPendingOrdersTask(TestSupport.app(), 1));
        schedulerTask.run();
        DashboardNotificationHandler notifications = new DashboardNotificationHandler(TestSupport.app());
        TestSupport.waitFor("the pending orders", () -> notifications.getSingleDashboardNotification() != null);

        assertEquals(4, ordersDaoHandler.getPendingOrdersCount());
        assertEquals(Arrays.asList(1003L, 1002L, 1001L), TestSupport.orderIds(ordersDaoHandler.getCurrentOrders()));
        assertEquals(Collections.singletonList(1004L), TestSupport.orderIds(ordersDaoHandler.getFutureOrders()));
        assertEquals(2, new RestaurantHandler(TestSupport.app()).getAllRestaurants().size());
    }

    @Test
    public void acceptedOrdersTaskStoresTheAcceptedAndCancelledOrders() throws Exception {
        schedulerTask.registerTask(new GetAcceptedOrdersTask(TestSupport.app(), 1));
        schedulerTask.run();
        TestSupport.waitFor("the accepted orders", () -> ordersDaoHandler.getAllOrders().size() == 6);

        assertEquals(Arrays.asList(1010L, 1008L, 1007L, 1006L, 1005L), TestSupport.orderIds(ordersDaoHandler.getAcceptedOrders()));
        assertEquals(OrderStatus.CANCELLED.getValue(), ordersDaoHandler.getOrderInfoById(1009).getStatus());
    }

    @Test
    public void exceptionTaskReportsEachStoredErrorAndDeletesIt() throws Exception {
        ExceptionRecordHandler exceptionRecordHandler = new ExceptionRecordHandler(TestSupport.app());
        exceptionRecordHandler.insertException("Timeout", "The printer did not answer");
        schedulerTask.registerTask(new ExceptionTask(TestSupport.app(), 1));
        schedulerTask.run();
        TestSupport.waitFor("the error report", () -> exceptionRecordHandler.getExceptionRecordCount() == 0);

        assertEquals(1, server.errorReports().size());
        assertEquals(7L, server.errorReports().get(0).userId);
        assertTrue(server.errorReports().get(0).error, server.errorReports().get(0).error.contains("Type: Timeout"));
        assertTrue(server.errorReports().get(0).error.contains("The printer did not answer"));
    }

    @Test
    public void aTaskRunsEachTimeItsSecondsHaveElapsed() {
        CountingTask task = new CountingTask(TestSupport.app(), 3);
        schedulerTask.registerTask(task);
        schedulerTask.run();
        schedulerTask.run();
        assertEquals(0, task.runs);
        schedulerTask.run();
        assertEquals(1, task.runs);
        for (int i = 0; i < 3; i++) {
            schedulerTask.run();
        }
        assertEquals(2, task.runs);
    }

    @Test
    public void nothingRunsWhilePollingIsDisabled() {
        CountingTask task = new CountingTask(TestSupport.app(), 1);
        schedulerTask.registerTask(task);
        polling(PollingStatus.DISABLED);
        schedulerTask.run();
        schedulerTask.run();
        assertEquals(0, task.runs);
        polling(PollingStatus.ENABLED);
        schedulerTask.run();
        assertEquals(1, task.runs);
    }
}
