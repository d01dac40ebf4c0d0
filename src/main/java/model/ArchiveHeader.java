package model;

import java.util.List;

public class ArchiveHeader {
    public CentralDirectory centralDirectory;
    public boolean zip64Format;
    public EndRecord endRecord;
    public EndRecord zip64EndRecord;

    public static class CentralDirectory {
        public List<EntryHeader> fileHeaders;
    }

    public static class EndRecord {
        public long centralDirectoryOffset;
    }
}
