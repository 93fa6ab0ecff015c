/*
 * A result that carries the response a function returns.
 */
package org.apache.hadoop.hive.ql.syscall.value;

public class ReturnResult extends Result {

    private Response response;

    public ReturnResult(Kind kind) {
        super(kind);
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
