package app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.belnono.tunnel.activities.ExceptionActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.util.CommonUtils;

/** Installs the handler that opens ExceptionActivity with the stack trace of an uncaught exception. */
public class BaseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            Intent intent = new Intent(getApplicationContext(), ExceptionActivity.class);
            intent.putExtra(CommonUtils.xorDecode("", ""), trace.toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Process.killProcess(Process.myPid());
        });
    }
}
