package tasks;

/** Told whether an ActionHelper job (ActionTask kinds 0 and 1) succeeded. */
public interface TaskListener {
    void onTaskDone(boolean success);
}
