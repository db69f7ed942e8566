package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: scan a QR code from the Home tab, and show my own QR code. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
	private final Flow flow = new Flow();

	@Test
	public void myQrCodeDecodesToMyOwnId() throws Exception {
		Flow.signIn("1");
		Activity add = flow.launch(AddContactActivity.class);
		add.findViewById(R.id.tv_qrcode).performClick();
		assertTrue(flow.follow(100));
		Activity qr = flow.current();
		assertTrue(qr instanceof QrcodeActivity);
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.myqcode_evm_iv)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals("www.homeapp.example_1", text);
	}

	/** The scanner from the Home tab, with its preview surface made by the host. */
	private Activity scanner(Activity main) {
		main.findViewById(R.id.btn_sao).performClick();
		assertTrue(flow.follow(100));
		Activity scan = flow.current();
		assertTrue(scan instanceof MipcaActivityCapture);
		SurfaceView surface = (SurfaceView) scan.findViewById(R.id.preview_view);
		SurfaceHolder holder = surface.getHolder();
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
		}
		return scan;
	}

	private static Camera camera(Activity scan) throws Exception {
		Field f = MipcaActivityCapture.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(scan);
	}

	/** An NV21 preview frame of the camera's preview size showing the text as a QR code (or nothing). */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 0xff);
		if (text != null) {
			int side = Math.min(size.width, size.height) - 20;
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (m.get(x, y)) {
						nv21[(y + 10) * size.width + x + 10] = 0;
					}
				}
			}
		}
		return nv21;
	}

	@Test
	public void aScannedCodeGoesBackToTheHomeTab() throws Exception {
		Activity main = flow.openHome();
		Activity scan = scanner(main);
		Camera camera = camera(scan);
		shadowOf(camera).invokePreviewCallback(frame(camera, "www.homeapp.example_3"));
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
		shadowOf(main).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("www.homeapp.example_3", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFrameWithoutCodeKeepsScanning() throws Exception {
		Activity scan = scanner(flow.openHome());
		Camera camera = camera(scan);
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertFalse(scan.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(camera, "6900000000105"));
		assertTrue(scan.isFinishing());
		assertEquals("6900000000105", shadowOf(scan).getResultIntent().getStringExtra("result"));
	}
}
