/*
 * Feeds three answers to the app's HTTP answer handler and records every listener callback as a
 * string in a shared list. The test then checks the toast and the order of the recorded calls. The
 * first two answers go through onSuccess by hand, so they are recorded at once. The third comes
 * from a request through the app's HTTP client to an unknown API path, so the test has to wait for
 * it.
 */
package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.common.LoginModel;
import com.pelvalia.meicun.model.shared.BaseModel;

/** Rules the launch and account jobs rest on. */
public class StartRulesTest extends AppTestBase {

	/**
	 * The answer envelope: Result false toasts the server's message and calls Failed with the error type; a compressed
	 * (zlib, Base64) Content is inflated and parsed; a non-2xx answer calls Failed.
	 */
	@Test
	public void responseEnvelope() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Each callback appends one entry, so the final list shows both which callbacks ran and in
		// what order.
		final List<String> calls = new ArrayList<String>();
		BaseModel.IFillData fill = new BaseModel.IFillData() {
			public void Start() {}
			public <T> void Success(T model) { calls.add("ok " + ((LoginModel) model).Content.UserId + " " + ((LoginModel) model).Content.Ticket); }
			public void Failed(String error) { calls.add("failed " + error); }
			public void Complete() {}
		};
		FitMissAsyncHttpResponseHandler<LoginModel> handler = new FitMissAsyncHttpResponseHandler<LoginModel>(app, new LoginModel(), fill, LoginModel.class);
		// The answer has Result false with ErrorType 3. The test expects a toast of the message
		// and a call to Failed with the type as text, "3".
		handler.onSuccess(200, null, "{\"Result\":false,\"IsCompress\":false,\"Error\":{\"ErrorType\":3,\"ErrorMessage\":\"票据已过期\"}}".getBytes("UTF-8"));
		assertEquals("票据已过期", ShadowToast.getTextOfLatestToast());
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// Builds a zlib stream and Base64-encodes it, the form the handler must inflate when
		// IsCompress is true. close() finishes the deflate stream so the bytes are complete.
		DeflaterOutputStream out = new DeflaterOutputStream(zipped);
		out.write("{\"UserId\":7,\"Ticket\":\"abc\"}".getBytes("UTF-8"));
		out.close();
		String content = Base64.getEncoder().encodeToString(zipped.toByteArray());
		handler.onSuccess(200, null, ("{\"Result\":true,\"IsCompress\":true,\"Content\":\"" + content + "\"}").getBytes("UTF-8"));
		// The unknown path gives a non-2xx answer, which is expected to call Failed with an empty
		// error, the "failed " entry.
		new FitMissAsyncHttpClient(app).get("/api/Mobile_NoSuchCall", handler);
		// The network answer arrives asynchronously, so the test waits up to 10 s for the third
		// entry.
		waitFor(() -> calls.size() == 3, 10000);
		assertEquals(Arrays.asList("failed 3", "ok 7 abc", "failed "), calls);
	}
}
