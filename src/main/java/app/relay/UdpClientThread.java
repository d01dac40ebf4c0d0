package app.relay;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.belnono.fivegtopspeedpro.R;
import com.belnono.tunnel.service.UDPService;

import app.settings.AppSettings;
import app.settings.ProcessOutputReader;
import app.util.CommonUtils;

import app.request.RequestQueues;
import com.android.volley.toolbox.StringRequest;

import vpn.ConnectionState;
import vpn.VpnStatus;

import java.io.File;
import java.io.PrintWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class UdpClientThread extends Thread {
    public Context context;
    public File configFile;
    public UDPService service;
    public AppSettings settings;
    public Process process;
    public ProcessOutputReader stdoutReader;
    public ProcessOutputReader stderrReader;


    public UdpClientThread(Context context, UDPService service) {
        this.context = context;
        this.service = service;
        this.settings = new AppSettings(context);

    }

    @Override
    public void interrupt() {
        if (this.stdoutReader != null) {
            this.stdoutReader.cancelled = true;
            this.stdoutReader.interrupt();
            this.stdoutReader = null;
        }
        if (this.stderrReader != null) {
            this.stderrReader.cancelled = true;
            this.stderrReader.interrupt();
            this.stderrReader = null;
        }
        if (this.process != null) {
            this.process.destroy();
            this.process = null;
        }

        if (this.configFile != null && this.configFile.exists()) {
            this.configFile.delete();
        }
        super.interrupt();
    }

    @Override
    public void run() {
        String ip = settings.getConfigUrl();
        // resolve server hostname

        InetAddress[] addresses = new InetAddress[0];
        try {
            addresses = InetAddress.getAllByName(ip);
        } catch (UnknownHostException ignored) {
        }


        try {
            Inet4Address ipv4Address = null;
            for (InetAddress address : addresses) {
                if (address instanceof Inet4Address) {
                    ipv4Address = (Inet4Address) address;
                    break;
                }
            }
            ip = ipv4Address.getHostAddress();
        } catch (Exception e) {
            if (String.valueOf(e).contains(CommonUtils.xorDecode("", ""))) {
                Thread checker = new Thread(new RetryTask(this));
                checker.start();
            }
        }

        final String core1 = new StringBuilder(ip).append(CommonUtils.xorDecode("", "")).toString();
        final String core2 = CommonUtils.xorDecode("", "");
        final String ipDummy = settings.getConfigUrl() + CommonUtils.xorDecode("", "") + settings.getServerHost();
        final String core3 = CommonUtils.xorDecode("", "");
        final String core4 = CommonUtils.xorDecode("", "");
        final String core5 = CommonUtils.xorDecode("", "");
        final String port = CommonUtils.xorDecode("", "");
        String dns = "";
        try {
            dns = String.valueOf(Integer.parseInt(port) * 5 / 2);
        } catch (NumberFormatException ignored) {
        }
        final String noObfs = CommonUtils.xorDecode("", "");
        String conf = String.format(
                CommonUtils.xorDecode("", ""),
                core1,
                core2,
                ipDummy,
                core3,
                core4,
                core5,
                noObfs,
                "",
                port,
                dns);

        String configFilename = CommonUtils.xorDecode("", "");
        String path = this.context.getFilesDir().getPath();
        this.configFile = new File(path, configFilename);
        conf = conf.replace("\n", "");
        boolean fileOp;
        try {
            PrintWriter out = new PrintWriter(configFile);
            out.println(conf);
            out.flush();
            out.close();
            fileOp = true;
        } catch (Exception e) {
            e.printStackTrace();
            fileOp = false;
        }
        if (fileOp) {
            final String coross = CommonUtils.xorDecode("", "");
            final String asl = CommonUtils.xorDecode("", "");
            String cmd = new File(this.context.getApplicationInfo().nativeLibraryDir, CommonUtils.xorDecode("", "")).getAbsolutePath();

            String[] commandArg = {
                    cmd,
                    coross,
                    asl,
                    configFile.getAbsolutePath()
            };

            ProcessOutputReader.LineListener lineListener = new ProcessOutputReader.LineListener() {
                @Override
                public void onLine(String line) {
                    if (line.contains(CommonUtils.xorDecode("", ""))) {
                        VpnStatus.updateStatus(CommonUtils.xorDecode("", ""), CommonUtils.xorDecode("", ""), R.string.app_name, ConnectionState.CONNECTED);
                        String urlFormat = CommonUtils.xorDecode("", "");
                        String configUrl = settings.getConfigUrl();
                        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                                CommonUtils.xorDecode("", ""));
                        final String model = Build.MODEL;
                        String url = String.format(urlFormat, configUrl, androidId, model);
                        StringRequest directPost = new StringRequest(url,
                                new ResponseCallback(UdpClientThread.this),
                                new ErrorCallback(UdpClientThread.this));
                        RequestQueues.getQueue(context).add(directPost);
                    } else if (!line.contains(CommonUtils.xorDecode("", ""))
                            && !line.contains(CommonUtils.xorDecode("", ""))) {
                        if (line.contains(CommonUtils.xorDecode("", ""))) {
                            Thread checker = new Thread(new RetryTask(UdpClientThread.this));
                            checker.start();
                        }
                    }
                }
            };

            try {
                Process p = this.process = new ProcessBuilder().command(commandArg).redirectErrorStream(true).start();
                stdoutReader = new ProcessOutputReader(p.getInputStream(), lineListener);
                stderrReader = new ProcessOutputReader(p.getErrorStream(), lineListener);
                stdoutReader.cancelled = false;
                stdoutReader.start();
                stderrReader.cancelled = false;
                stderrReader.start();
                p.waitFor();
            } catch (Exception ignored) {
            }
        } else {
            interrupt();
        }
    }
}
