/*
 * A small stand-in for the GLWallpaperService library, written from this project's calls: it is not
 * served by any registry reached here, and this machine has no GPU. Its GLEngine runs the renderer on
 * a thread of its own as the library does; the GL10 it hands over stands in for the device's OpenGL ES
 * and only keeps, as text, the calls of the newest frame.
 */
package net.rbgrn.android.glwallpaperservice;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public abstract class GLWallpaperService extends WallpaperService {

	public interface Renderer extends GLSurfaceView.Renderer {
	}

	public class GLEngine extends Engine {
		private Renderer renderer;
		private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		private boolean visible;
		private int width;
		private int height;
		private boolean sizeChanged;
		private Thread glThread;
		private StringBuilder calls = new StringBuilder();
		private volatile String lastFrame;

		private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class }, (proxy, method, args) -> {
					calls.append(method.getName()).append('(');
					for (int i = 0; args != null && i < args.length; i++) {
						Object arg = args[i];
						if (arg instanceof FloatBuffer) {
							float[] values = new float[((FloatBuffer) arg).remaining()];
							((FloatBuffer) arg).duplicate().get(values);
							arg = Arrays.toString(values);
						}
						calls.append(i == 0 ? "" : ", ").append(arg);
					}
					calls.append(")\n");
					return null;
				});

		public void setRenderer(Renderer renderer) {
			this.renderer = renderer;
		}

		public synchronized void setRenderMode(int renderMode) {
			this.renderMode = renderMode;
			notifyAll();
		}

		/** The GL calls of the newest frame drawn, one a line, or null before the first. */
		public String getLastFrame() {
			return lastFrame;
		}

		@Override
		public synchronized void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			this.visible = visible;
			notifyAll();
		}

		@Override
		public synchronized void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.width = width;
			this.height = height;
			sizeChanged = true;
			if (glThread == null) {
				glThread = new Thread(this::run, "GLThread");
				glThread.start();
			}
			notifyAll();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			stop();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			stop();
			super.onDestroy();
		}

		private void stop() {
			Thread thread;
			synchronized (this) {
				thread = glThread;
				glThread = null;
				notifyAll();
			}
			if (thread != null) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}

		private void run() {
			renderer.onSurfaceCreated(gl, null);
			while (true) {
				int w, h;
				boolean resized;
				synchronized (this) {
					while (glThread == Thread.currentThread() && !sizeChanged && !(visible && renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)) {
						try {
							wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					if (glThread != Thread.currentThread()) {
						return;
					}
					w = width;
					h = height;
					resized = sizeChanged;
					sizeChanged = false;
				}
				if (resized) {
					renderer.onSurfaceChanged(gl, w, h);
				} else {
					calls = new StringBuilder();
					renderer.onDrawFrame(gl);
					lastFrame = calls.toString();
				}
			}
		}
	}
}
