/*
 * A unit of work with a title; execute runs it and returns an int.
 */
package taskqueue;

public interface Task2 {
    String getTitle();

    int execute();
}
