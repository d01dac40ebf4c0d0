package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.cardview.widget.CardViewDelegate;

import card.CardBackgroundDrawable;
import card.CardDelegate;
import card.CardImpl;
import card.CardShadowPadding;

import codec.Base64Decoder;

import com.belnono.fivegtopspeedpro.R;

import constants.CharsetConstants;

import crypto.StringCipher;

import enums.OrdinalUtils;

import listener.ViewListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import model.AesExtraData;
import model.ArchiveHeader;
import model.ArchiveParameters;
import model.EntryHeader;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.util.BitUtils;
import net.lingala.zip4j.util.Zip4jUtil;

import widget.HintProvider;

public class CommonUtils implements ViewListener, CardImpl {
    public static final int[] colorAlphaAttrs = {android.R.attr.color, android.R.attr.alpha, R.attr.alpha};
    public static final int[] fontProviderAttrs;
    public static final int[] fontAttrs = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle,
            R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
    public static final int[] gradientAttrs = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
            android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
            android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
            android.R.attr.endY};
    public static final int[] gradientStopAttrs = {android.R.attr.color, android.R.attr.offset};

    public static EntryHeader getFileHeader(ArchiveHeader archiveHeader, String fileName) throws ZipException {
        if (archiveHeader == null) {
            throw new ZipException(StringHelper.concat("zip model is null, cannot determine file header with exact match for fileName: ", fileName));
        } else if (!Zip4jUtil.isStringNotNullAndNotEmpty(fileName)) {
            throw new ZipException(StringHelper.concat("file name is null, cannot determine file header with exact match for fileName: ", fileName));
        } else if (archiveHeader.centralDirectory == null) {
            throw new ZipException(StringHelper.concat("central directory is null, cannot determine file header with exact match for fileName: ", fileName));
        } else if (archiveHeader.centralDirectory.fileHeaders == null) {
            throw new ZipException(StringHelper.concat("file Headers are null, cannot determine file header with exact match for fileName: ", fileName));
        } else if (archiveHeader.centralDirectory.fileHeaders.size() == 0) {
            return null;
        } else {
            for (EntryHeader entryHeader : archiveHeader.centralDirectory.fileHeaders) {
                String entryName = entryHeader.fileName;
                if (Zip4jUtil.isStringNotNullAndNotEmpty(entryName) && fileName.equalsIgnoreCase(entryName)) {
                    return entryHeader;
                }
            }
            return null;
        }
    }

    public static long getCentralDirectoryOffset(ArchiveHeader archiveHeader) {
        return archiveHeader.zip64Format ? archiveHeader.zip64EndRecord.centralDirectoryOffset : archiveHeader.endRecord.centralDirectoryOffset;
    }

    public static String formatString(String text) {
        return StringCipher.decode(text, xorDecode("", ""));
    }

    /** Looks the entry up as given, then with back slashes turned into forward slashes and back again. */
    public static EntryHeader getFileHeaderNormalized(ArchiveHeader archiveHeader, String fileName) throws ZipException {
        EntryHeader fileHeader = getFileHeader(archiveHeader, fileName);
        if (fileHeader != null) {
            return fileHeader;
        }
        String slashedName = fileName.replaceAll("\\\\", "/");
        EntryHeader slashedHeader = getFileHeader(archiveHeader, slashedName);
        if (slashedHeader != null) {
            return slashedHeader;
        }
        return getFileHeader(archiveHeader, slashedName.replaceAll("/", "\\\\"));
    }

    public static InputConnection applyHintText(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        if (inputConnection == null || editorInfo.hintText != null) {
            return inputConnection;
        }
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof HintProvider) {
                editorInfo.hintText = ((HintProvider) parent).getHint();
                return inputConnection;
            }
        }
        return inputConnection;
    }

    /** Decodes both arguments and XORs the data with the key, repeating the key as needed. */
    public static String xorDecode(String encoded, String encodedKey) {
        byte[] data = Base64Decoder.decode(encoded, 0);
        byte[] keyBytes = Base64Decoder.decode(encodedKey, 0);
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= keyBytes.length) {
                keyIndex = 0;
            }
            data[i] = (byte) (data[i] ^ keyBytes[keyIndex]);
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public int getFileNameByteLength(String fileName, Charset charset) {
        return getFileNameByteArray(fileName, charset).length;
    }

    /** Formats a byte count with a binary unit once it reaches a thousand. */
    public static String formatFileSize(long size) {
        float floatSize = (float) size;
        String unit;
        float divisor;
        if (floatSize >= 1.0e12f) {
            unit = xorDecode("", "");
            divisor = 1024f * 1024f * 1024f * 1024f;
        } else if (floatSize >= 1.0e9f) {
            unit = xorDecode("", "");
            divisor = 1024f * 1024f * 1024f;
        } else if (floatSize >= 1.0e6f) {
            unit = xorDecode("", "");
            divisor = 1024f * 1024f;
        } else if (floatSize >= 1000.0f) {
            unit = xorDecode("", "");
            divisor = 1024f;
        } else {
            return String.format(xorDecode("", ""), floatSize);
        }

        float value = floatSize / divisor;
        return String.format(xorDecode("", ""), value, unit);
    }

    public String validateFileName(String fileNameInZip) throws ZipException {
        if (!Zip4jUtil.isStringNotNullAndNotEmpty(fileNameInZip)) {
            throw new ZipException("fileNameInZip is null or empty");
        }
        return fileNameInZip;
    }

    public void setRadius(CardDelegate delegate, float newRadius) {
        CardBackgroundDrawable cardBackground = getCardDrawable(delegate);
        CardViewDelegate viewDelegate = (CardViewDelegate) delegate;
        boolean useCompatPadding = viewDelegate.cardView.getUseCompatPadding();
        boolean preventCornerOverlap = viewDelegate.getPreventCornerOverlap();
        if (newRadius != cardBackground.radius || cardBackground.useCompatPadding != useCompatPadding || cardBackground.preventCornerOverlap != preventCornerOverlap) {
            cardBackground.radius = newRadius;
            cardBackground.useCompatPadding = useCompatPadding;
            cardBackground.preventCornerOverlap = preventCornerOverlap;
            cardBackground.updateBounds(null);
            cardBackground.invalidateSelf();
        }
        if (!viewDelegate.cardView.getUseCompatPadding()) {
            viewDelegate.setShadowPadding(0, 0, 0, 0);
            return;
        }
        float radius = getCardDrawable(delegate).radius;
        float elevation = getCardDrawable(delegate).elevation;
        int horizontalPadding = (int) Math.ceil(CardShadowPadding.calculateHorizontalPadding(radius, elevation, viewDelegate.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(CardShadowPadding.calculateVerticalPadding(radius, elevation, viewDelegate.getPreventCornerOverlap()));
        viewDelegate.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public byte[] getEncryptionHeader(boolean encrypted, ArchiveParameters zipParameters, Charset charset) {
        byte[] flags = new byte[2];
        flags[0] = computeEncryptionFlags(encrypted, zipParameters);
        if (charset == null || CharsetConstants.UTF_8.equals(charset)) {
            flags[1] = BitUtils.setBit(flags[1], 3);
        }
        return flags;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + xorDecode("", ""), Context.MODE_MULTI_PROCESS);
    }

    public CardBackgroundDrawable getCardDrawable(CardDelegate delegate) {
        return (CardBackgroundDrawable) ((CardViewDelegate) delegate).cardBackground;
    }

    public float getRadius(CardDelegate delegate) {
        return getCardDrawable(delegate).radius;
    }

    public float getMaxElevation(CardDelegate delegate) {
        return getCardDrawable(delegate).elevation;
    }

    public static String toStringWithCharset(byte[] bytes, boolean utf8, Charset charset) {
        return charset != null ? new String(bytes, charset) : utf8 ? new String(bytes, CharsetConstants.UTF_8) : new String(bytes, CharsetConstants.DEFAULT_CHARSET);
    }

    @Override
    public void onEnd(View view) {
    }

    @Override
    public void onStart(View view) {
    }

    public static byte[] getFileNameByteArray(String fileName, Charset charset) {
        return charset == null ? fileName.getBytes(CharsetConstants.DEFAULT_CHARSET) : fileName.getBytes(charset);
    }

    /** Builds the first flag byte from the encryption flag, the compression level and the extended header setting. */
    public byte computeEncryptionFlags(boolean encrypted, ArchiveParameters zipParameters) {
        byte b = 0;
        if (encrypted) {
            b = BitUtils.setBit((byte) 0, 0);
        }
        if (OrdinalUtils.matches(2, zipParameters.compressionMethod)) {
            if (OrdinalUtils.matches(6, zipParameters.compressionLevel)) {
                b = BitUtils.unsetBit(BitUtils.unsetBit(b, 1), 2);
            } else if (OrdinalUtils.matches(8, zipParameters.compressionLevel)) {
                b = BitUtils.unsetBit(BitUtils.setBit(b, 1), 2);
            } else if (OrdinalUtils.matches(4, zipParameters.compressionLevel)) {
                b = BitUtils.setBit(BitUtils.unsetBit(b, 1), 2);
            } else if (OrdinalUtils.matches(2, zipParameters.compressionLevel) || OrdinalUtils.matches(10, zipParameters.compressionLevel)) {
                b = BitUtils.setBit(BitUtils.setBit(b, 1), 2);
            }
        }
        return zipParameters.extendedHeader ? BitUtils.setBit(b, 3) : b;
    }

    public AesExtraData createAesExtraData(ArchiveParameters zipParameters) throws ZipException {
        AesExtraData aesExtraData = new AesExtraData();
        int aesVersion = zipParameters.aesVersion;
        if (aesVersion != 0) {
            aesExtraData.aesVersion = aesVersion;
        }
        int requestedStrength = zipParameters.keyStrength;
        int keyStrength = 1;
        if (requestedStrength == 1) {
            keyStrength = 1;
        } else if (requestedStrength == 2) {
            keyStrength = 2;
        } else if (requestedStrength == 3) {
            keyStrength = 3;
        } else {
            throw new ZipException("invalid AES key strength");
        }
        aesExtraData.keyStrength = keyStrength;
        aesExtraData.compressionMethod = zipParameters.compressionMethod;
        return aesExtraData;
    }

    static {
        fontProviderAttrs = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
                R.attr.fontProviderQuery};
    }

}
