/*
 * Serializable Result subtype that adds no fields.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

class DelSimResult extends Result implements Serializable {

}
