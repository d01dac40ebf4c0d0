package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Color;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.cardview.widget.CardViewDelegate;

import app.archive.ArchiveReader;
import card.CardBackgroundDrawable;
import model.ArchiveHeader;
import model.ArchiveParameters;
import model.EntryHeader;
import net.lingala.zip4j.exception.ZipException;
import widget.HintProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final CommonUtils utils = new CommonUtils();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void archiveReaderFindsAndReadsEntries() throws Exception {
        File file = folder.newFile("config.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("dir/a.txt"));
            zip.write("hello".getBytes());
            zip.putNextEntry(new ZipEntry("b.txt"));
        }
        ArchiveReader reader = new ArchiveReader(file);
        reader.readHeader();
        ArchiveHeader header = reader.header;
        EntryHeader entry = CommonUtils.getFileHeaderNormalized(header, "dir\\a.txt");
        assertEquals("dir/a.txt", entry.fileName);
        assertEquals(entry, CommonUtils.getFileHeaderNormalized(header, "DIR/A.TXT"));
        assertNull(CommonUtils.getFileHeaderNormalized(header, "c.txt"));
        assertEquals("hello", new String(reader.getEntryStream(entry).readAllBytes()));
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(raf.length() - 6);
            assertEquals(Integer.reverseBytes(raf.readInt()), CommonUtils.getCentralDirectoryOffset(header));
        }
        header.zip64Format = true;
        header.zip64EndRecord = new ArchiveHeader.EndRecord();
        header.zip64EndRecord.centralDirectoryOffset = 1L << 33;
        assertEquals(1L << 33, CommonUtils.getCentralDirectoryOffset(header));
        assertThrows(ZipException.class, () -> CommonUtils.getFileHeader(null, "b.txt"));
        assertThrows(ZipException.class, () -> CommonUtils.getFileHeader(header, " "));
    }

    @Test
    public void encryptionFlagsAndHeader() {
        ArchiveParameters params = new ArchiveParameters();
        params.compressionMethod = 2;
        int[][] levelToFlags = {{6, 0b001}, {8, 0b011}, {4, 0b101}, {2, 0b111}, {10, 0b111}, {5, 0b001}};
        for (int[] row : levelToFlags) {
            params.compressionLevel = row[0];
            assertEquals(row[1], utils.computeEncryptionFlags(true, params));
        }
        params.compressionMethod = 1;
        params.compressionLevel = 8;
        params.extendedHeader = true;
        assertEquals(0b1000, utils.computeEncryptionFlags(false, params));
        assertArrayEquals(new byte[]{0b1000, 0b1000}, utils.getEncryptionHeader(false, params, null));
        assertArrayEquals(new byte[]{0b1000, 0}, utils.getEncryptionHeader(false, params, Charset.forName("Cp437")));
    }

    @Test
    public void aesExtraDataAndFileNameRules() throws Exception {
        ArchiveParameters params = new ArchiveParameters();
        params.aesVersion = 2;
        params.keyStrength = 3;
        params.compressionMethod = 2;
        assertEquals(3, utils.createAesExtraData(params).keyStrength);
        assertEquals(2, utils.createAesExtraData(params).aesVersion);
        params.keyStrength = 4;
        assertThrows(ZipException.class, () -> utils.createAesExtraData(params));
        assertThrows(ZipException.class, () -> utils.validateFileName(""));
        assertEquals("a.txt", utils.validateFileName("a.txt"));
    }

    @Test
    public void setRadiusSetsDrawableAndShadowPadding() {
        CardView card = new CardView(context);
        CardBackgroundDrawable background = new CardBackgroundDrawable(Color.WHITE, 0, 4);
        CardViewDelegate delegate = new CardViewDelegate(card, background);
        utils.setRadius(delegate, 8);
        assertEquals(8, utils.getRadius(delegate), 0);
        assertEquals(0, card.getPaddingLeft());
        card.useCompatPadding = true;
        utils.setRadius(delegate, 8);
        assertEquals(true, background.useCompatPadding);
        assertEquals(7, card.getPaddingLeft());
        assertEquals(9, card.getPaddingTop());
        card.preventCornerOverlap = false;
        utils.setRadius(delegate, 8);
        assertEquals(4, card.getPaddingLeft());
        assertEquals(6, card.getPaddingTop());
    }

    private static class HintLayout extends FrameLayout implements HintProvider {
        HintLayout(Context context) {
            super(context);
        }

        @Override
        public CharSequence getHint() {
            return "Server";
        }
    }

    @Test
    public void applyHintTextTakesHintFromProviderParent() {
        FrameLayout outer = new HintLayout(context);
        FrameLayout inner = new FrameLayout(context);
        EditText input = new EditText(context);
        outer.addView(inner);
        inner.addView(input);
        BaseInputConnection connection = new BaseInputConnection(input, false);
        EditorInfo info = new EditorInfo();
        assertEquals(connection, CommonUtils.applyHintText(connection, info, input));
        assertEquals("Server", info.hintText);
        info.hintText = "Mine";
        CommonUtils.applyHintText(connection, info, input);
        assertEquals("Mine", info.hintText);
        EditorInfo orphan = new EditorInfo();
        CommonUtils.applyHintText(connection, orphan, new EditText(context));
        assertNull(orphan.hintText);
    }
}
