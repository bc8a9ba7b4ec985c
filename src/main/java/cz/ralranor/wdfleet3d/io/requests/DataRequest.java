package cz.ralranor.wdfleet3d.io.requests;

/**
 * Empty base for all requests, including those without credentials.
 */
public abstract class DataRequest {

}
