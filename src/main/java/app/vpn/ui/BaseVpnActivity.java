/*
 * Base activity for the VPN screens that loads a JSON configuration and compares version strings.
 * loadConfig reads the configuration from an archive entry when a file with the decoded name
 * exists in the app's files directory, and otherwise from a built-in encoded string; both sources
 * pass through TextCodec.decode before parsing. loadServers builds on loadConfig and pulls one
 * array out of the result.
 */
package app.vpn.ui;

import android.os.Bundle;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import app.base.BaseActivity;
import app.archive.ArchiveReader;
import model.ArchiveHeader;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.util.Zip4jUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import app.settings.TextCodec;
import app.util.CommonUtils;

public abstract class BaseVpnActivity extends BaseActivity {
    /**
     * Returns null on any failure, including a missing archive entry, a codec error or invalid
     * JSON, so callers must check for null.
     */
    public JSONObject loadConfig() {
        File file = new File(getFilesDir(), CommonUtils.xorDecode("", ""));
        try {
            if (file.exists()) {
                ArchiveReader reader = new ArchiveReader(file);
                String filePath = CommonUtils.xorDecode("", "");
                // The entry name is checked before the header is read, so an empty name fails fast
                // and the outer catch turns it into null.
                if (!Zip4jUtil.isStringNotNullAndNotEmpty(filePath)) {
                    throw new ZipException("input file name is emtpy or null, cannot get FileHeader");
                }
                reader.readHeader();
                ArchiveHeader header = reader.header;
                ZipInputStream stream = reader.getEntryStream(
                        header != null && header.centralDirectory != null ? CommonUtils.getFileHeaderNormalized(header, filePath) : null);
                StringBuilder result = new StringBuilder();
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream))) {
                    char[] buffer = new char[1024];
                    int count;
                    while ((count = bufferedReader.read(buffer, 0, buffer.length)) > 0) {
                        result.append(buffer, 0, count);
                    }
                } catch (Exception ignored) {}
                return new JSONObject(TextCodec.decode(result.toString()));
            }
            return new JSONObject(TextCodec.decode(CommonUtils.xorDecode("", "")));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showToast(final String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Splits both strings on the same decoded separator and returns true only when current ranks
     * above remote. Example: parts [1,4] against [1,3] differ at index 1 and 4 > 3 gives true;
     * [1,2,1] against [1,2] share a prefix, so the longer one wins and gives true; equal strings
     * give false. A non-numeric part at the first difference throws NumberFormatException.
     */
    public boolean isNewerVersion(String current, String remote) {
        String[] localParts = current.split(CommonUtils.xorDecode("", ""));
        String[] remoteParts = remote.split(CommonUtils.xorDecode("", ""));

        int i = 0;
        while (i < localParts.length && i < remoteParts.length && localParts[i].equals(remoteParts[i])) {
            i++;
        }

        if (i < localParts.length && i < remoteParts.length) {
            int diff = Integer.valueOf(localParts[i]).compareTo(Integer.valueOf(remoteParts[i]));
            return Integer.signum(diff) > 0;
        } else {
            return Integer.signum(localParts.length - remoteParts.length) > 0;
        }
    }

    public JSONArray loadServers() {
        try {
            JSONObject config = loadConfig();
            // A null config from loadConfig throws here and is caught, so this method also returns
            // null instead of throwing.
            return config.getJSONArray(CommonUtils.xorDecode("", ""));
        } catch (Exception e) {
            return null;
        }
    }
}
