// Stand-in for the platform's DataSet: the rows of a query, read one by one.
package kd.bos.algo;

public interface DataSet {
    boolean hasNext();

    Row next();

    void close();
}
