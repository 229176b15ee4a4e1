package server;

/**
 * read must consume fields in the same order write produced them; i is passed to read.
 */
public interface MessageHandler {
    void write(DataWriter out);

    void read(DataReader2 in, int i);
}
