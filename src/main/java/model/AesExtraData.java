package model;

public class AesExtraData {
    public int aesVersion;
    public int keyStrength;
    public int compressionMethod;
}
