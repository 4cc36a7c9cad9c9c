/*
 * Empty class with no fields or methods and no behavior.
 */
package com.appsee;

class NoOpHolder {
}
