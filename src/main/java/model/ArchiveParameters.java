package model;

/** Zip parameters; the enum values are stored as ordinal plus one. */
public class ArchiveParameters {
    public int compressionMethod;
    public int compressionLevel;
    public boolean extendedHeader;
    public int aesVersion;
    public int keyStrength;
}
