package app.license;

/** A value computed on demand (a title, a subtitle, a switch state...). */
public interface Job {
    Object call();
}
