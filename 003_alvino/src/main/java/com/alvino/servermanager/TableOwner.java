/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.alvino.servermanager;

interface TableOwner {
}
