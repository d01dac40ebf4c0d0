package app.archive;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import model.ArchiveHeader;
import model.EntryHeader;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.headers.HeaderReader;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.Zip4jConfig;
import net.lingala.zip4j.model.ZipModel;
import net.lingala.zip4j.util.InternalZipConstants;

/** Reads a zip archive's headers and entries through zip4j. */
public class ArchiveReader {
    public final File file;
    public ArchiveHeader header;

    public ArchiveReader(File file) {
        this.file = file;
    }

    public void readHeader() throws IOException {
        ZipModel model;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            model = new HeaderReader().readAllHeaders(raf, new Zip4jConfig(null, InternalZipConstants.BUFF_SIZE, true));
        }
        ArchiveHeader result = new ArchiveHeader();
        result.centralDirectory = new ArchiveHeader.CentralDirectory();
        result.centralDirectory.fileHeaders = new ArrayList<>();
        for (FileHeader fileHeader : model.getCentralDirectory().getFileHeaders()) {
            EntryHeader entry = new EntryHeader();
            entry.fileName = fileHeader.getFileName();
            result.centralDirectory.fileHeaders.add(entry);
        }
        result.endRecord = new ArchiveHeader.EndRecord();
        result.endRecord.centralDirectoryOffset = model.getEndOfCentralDirectoryRecord().getOffsetOfStartOfCentralDirectory();
        result.zip64Format = model.isZip64Format();
        if (result.zip64Format) {
            result.zip64EndRecord = new ArchiveHeader.EndRecord();
            result.zip64EndRecord.centralDirectoryOffset =
                    model.getZip64EndOfCentralDirectoryRecord().getOffsetStartCentralDirectoryWRTStartDiskNumber();
        }
        header = result;
    }

    public ZipInputStream getEntryStream(EntryHeader entry) throws IOException {
        ZipFile zipFile = new ZipFile(file);
        return zipFile.getInputStream(zipFile.getFileHeader(entry.fileName));
    }
}
