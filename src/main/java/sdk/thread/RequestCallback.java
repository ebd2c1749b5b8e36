/*
 * InitResponseCallback maps the one-argument onFailure to code -4000.
 */
package sdk.thread;

public interface RequestCallback {
    void onSuccess(String response);

    void onFailure(int errorCode, String errorMessage);

    void onFailure(String errorMessage);
}
