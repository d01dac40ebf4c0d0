package model;

public class EntryHeader {
    public String fileName;
}
