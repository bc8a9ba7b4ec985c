/*
 * Decides whether a file passes, given a list of allowed files.
 */
package cz.ralranor.wdfleet3d.utils;

import java.io.File;
import java.util.List;

interface IPathValidator {
    boolean validate(File file, List<File> allowedSubstrings);
}
