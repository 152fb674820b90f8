/*
 * Keeps items in a singly linked list where add prepends a node, so iteration yields the newest
 * item first and items cannot be removed. size reads the counter that add increments, while
 * isEmpty checks the head.
 */
package com.talnemex.utils;

import java.util.Iterator;

public class Bag<Item> implements Iterable<Item> {

	private Node mFirst = null;
	private int  mN     = 0;

	public boolean isEmpty() {
		return mFirst == null;
	}

	public int size() {
		return mN;
	}

	public void add(Item item) {
		Node oldFirst = mFirst;
		mFirst = new Node();
		mFirst.item = item;
		mFirst.next = oldFirst;
		mN++;
	}

	public Iterator<Item> iterator() {
		return new ListIterator();
	}

	private final class Node {

		private Item item;
		private Node next;

	}

	private final class ListIterator implements Iterator<Item> {

		/**
		 * The iterator captures the head when it is created, so items added afterwards are not
		 * visited.
		 */
		private Node current = mFirst;

		public boolean hasNext() {
			return current != null;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public Item next() {
			Item result = current.item;
			current = current.next;
			return result;
		}
	}
}
