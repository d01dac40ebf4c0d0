package app.dns;

import android.content.Context;
import android.util.Log;

import com.belnono.fivegtopspeedpro.R;
import com.belnono.tunnel.service.UDPService;

import app.service.ServiceListener;
import app.settings.ProcessOutputReader;
import app.util.CommonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class PdnsdRunner extends Thread {
	public static final String TAG = CommonUtils.xorDecode("", "");
	public Context context;
	public Process process;
	public String[] serverHosts;
	public int port;
	public String listenAddress;
	public int listenPort;
	public Listener listener;

	public static final String configTemplate = CommonUtils.xorDecode("", "");

	public final File writeConfig(File dir, String[] serverHosts, int port, String listenAddress, int listenPort) throws IOException {
		// load template
		InputStream configRawTemplate = context.getResources().openRawResource(R.raw.pdnsd_local);
		java.util.Scanner read_config = new java.util.Scanner(configRawTemplate, CommonUtils.xorDecode("", ""))
				.useDelimiter(CommonUtils.xorDecode("", ""));
		StringBuilder content_res = new StringBuilder();
		while (read_config.hasNext()) content_res.append(read_config.next());
		read_config.close();
		String template = content_res.toString();

		StringBuilder serverConfig = new StringBuilder();
		for (int i = 0; i < serverHosts.length; ++i) {
			serverConfig.append(String.format(configTemplate, CommonUtils.xorDecode("", "") + Integer.toString(i + 1), serverHosts[i], port));
		}

		String config = String.format(template,
			serverConfig.toString(),
			dir.getCanonicalPath(),
			listenAddress,
			listenPort);
		
		Log.d(TAG, CommonUtils.xorDecode("", "") + config);

		File configFile = new File(dir, CommonUtils.xorDecode("", ""));
		if (configFile.exists()) {
			configFile.delete();
		}
		FileWriter out = null;
		try {
			if (!configFile.exists()) {
				configFile.createNewFile();
			}
			out = new FileWriter(configFile, false);
			out.write(config);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// touch the file
		File cache = new File(dir, CommonUtils.xorDecode("", ""));
		if (!cache.exists()) {
			try {
				cache.createNewFile();
			} catch (Exception e) {
			}
		}
		
		return configFile;
	}

	@Override
	public void run() {
		if (listener != null) {
			UDPService service = ((ServiceListener) listener).service;
			String message = CommonUtils.xorDecode("", "");
			service.log(message);
		}
		try {
			String nativeLibraryDir = this.context.getApplicationInfo().nativeLibraryDir;
			File file = writeConfig(this.context.getFilesDir(), this.serverHosts, this.port, this.listenAddress, this.listenPort);
			String dnsLocal = nativeLibraryDir + CommonUtils.xorDecode("", "") + daemonName + CommonUtils.xorDecode("", "") + file.toString();
			Process exec = Runtime.getRuntime().exec(dnsLocal);
			this.process = exec;


			ProcessOutputReader.LineListener logger = new ProcessOutputReader.LineListener() {

				@Override
				public void onLine(String line) {
					log(CommonUtils.xorDecode("", "") + line);
				}
			};

			Thread stdoutPump = new ProcessOutputReader(exec.getInputStream(), logger);
			Thread stderrPump = new ProcessOutputReader(process.getErrorStream(), logger);
			stdoutPump.start();
			stderrPump.start();
			exec.waitFor();
		} catch (IOException e) {
			log(CommonUtils.xorDecode("", "") + e);
		} catch (Exception e) {
			log(CommonUtils.xorDecode("", "") + e);
		}
		this.process = null;
		if (listener != null) {
			UDPService service = ((ServiceListener) listener).service;
			String message = CommonUtils.xorDecode("", "");
			service.log(message);
		}
	}

	public static final String daemonName = CommonUtils.xorDecode("", "");

	public PdnsdRunner(Context context, String[] serverHosts, int port, String listenAddress, int listenPort) {
		this.context = context;
		this.serverHosts = serverHosts;
		this.port = port;
		this.listenAddress = listenAddress;
		this.listenPort = listenPort;
	}

	public final void log(String message) {
		Log.d(CommonUtils.xorDecode("", ""), message);
	}

	@Override
	public synchronized void interrupt() {
		super.interrupt();
		if (this.process != null) {
			this.process.destroy();
		}
		this.process = null;
	}
	
	public static interface Listener {
	}
}
