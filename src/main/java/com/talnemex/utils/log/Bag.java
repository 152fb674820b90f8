package com.talnemex.utils.log;

import java.util.Iterator;

/**
 * Singly linked multiset: add pushes at the head, so iteration returns items newest first. Null
 * items are accepted and counted.
 */
public class Bag<Item> implements Iterable<Item> {
    private Node mFirst;
    private int mN;               // number of elements in bag

    // helper linked list class
    private final class Node {
        private Item item;
        private Node next;
    }

    // create an empty bag
    public Bag() {
        mFirst = null;
        mN = 0;
    }

    // is the bag empty?
    public boolean isEmpty() {
        return mFirst == null;
    }

    // return the number of items in the bag
    public int size() {
        return mN;
    }

    // add the item to the bag
    public void add(Item o) {
        Node node = new Node();
        node.item = o;
        node.next = mFirst;
        mFirst = node;
        mN++;
    }

    public Iterator<Item> iterator()  {
        return new ListIterator();
    }

    // an iterator, doesn't implement remove() since it's optional
    private final class ListIterator implements Iterator<Item> {
        /**
         * Captures the head when the iterator is created; items added afterwards are not visited.
         */
        private Node current = mFirst;

        public boolean hasNext()  {
            return current != null;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * No hasNext check here: calling past the end throws NullPointerException rather than
         * NoSuchElementException.
         */
        public Item next() {
            Item item = current.item;
            current = current.next;
            return item;
        }
    }
}
