/*
 * Reports an operation's outcome as either a typed result or the Throwable that made it fail.
 */
package app.net2;

public interface ResultCallback<ResultType> {

  void onSuccess(ResultType result);


  void onFailure(Throwable t);
}
