// Stand-in for the framework's exception for a data model that cannot be read from XML.
package com.kingdee.abi.data.exception;

public class ModelParseException extends Exception {
    public ModelParseException(String message) {
        super(message);
    }
}
