/*
 * Declares a model type that has no fields or behaviour of its own.
 */
package gal.xunta.microtoponimia.model;

public class RegisterUser {
}
