package com.sytarix.printapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.server.models.LoginRequest;
import com.sytarix.printapp.server.models.LoginResponse;
import com.sytarix.printapp.util.HTTPResponseStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import orderserver.OrderServer;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    private OrderServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in as LoginActivity.requestLogin does and returns the answer.
     */
    private LoginResponse login(String email, String password) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("timestamp", System.currentTimeMillis());
        final AtomicReference<LoginResponse> answer = new AtomicReference<>();
        ApiUtils.getAPIService().login(email, password, new LoginRequest(map)).enqueue(new RetrofitCallBack<LoginResponse>(TestSupport.app()) {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                answer.set(response.body());
            }
        });
        TestSupport.waitFor("the login answer", () -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void loginWithTheServersUserAnswersWithTheUserAndRestaurants() throws Exception {
        LoginResponse response = login(TestSupport.EMAIL, TestSupport.PASSWORD);

        assertEquals(HTTPResponseStatus.SUCCESS, response.getStatusCode());
        assertEquals(7L, (long) response.getResponse().getUserInfo().getId());
        assertEquals(TestSupport.EMAIL, response.getResponse().getUserInfo().getEmail());
        assertEquals(2, response.getResponse().getRestaurantInfo().size());
        assertEquals("30-40", response.getResponse().getRestaurantInfo().get(1).getDeliveryEstimate());
    }

    @Test
    public void aWrongPasswordIsABadRequestWithTheServersMessage() throws Exception {
        LoginResponse response = login(TestSupport.EMAIL, "wrong");

        assertEquals(HTTPResponseStatus.BAD_REQUEST, response.getStatusCode());
        assertEquals("The e-mail or password is not correct.", response.getStatusMsg());
        assertNull(response.getResponse());
    }
}
