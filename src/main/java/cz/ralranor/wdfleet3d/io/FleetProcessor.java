package cz.ralranor.wdfleet3d.io;

import com.alexgilleran.icesoap.parser.processor.Processor;

/**
 * Text fields of the API models. The parser hands over the element text; surrounding whitespace
 * (line breaks the server puts around values) is dropped. A missing element gives null.
 */
public class FleetProcessor implements Processor<String> {

    @Override
    public String process(String input) {
        if (input == null) {
            return null;
        }
        return input.trim();
    }
}
