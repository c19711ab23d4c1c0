package app.license;

/** Computes and returns a result on the calling thread. */
public interface ResultSupplier {
    Object call();
}
