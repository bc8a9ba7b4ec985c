/* Stand-in for io.objectbox.Transaction (ObjectBox replacement): the store a cursor writes through. */
package io.objectbox;

public class Transaction {
    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }
}
