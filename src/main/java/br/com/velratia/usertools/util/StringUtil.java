package br.com.velratia.usertools.util;

/**
 * Classe utilitária para operações de manipulação de String
 * 
 *
 */
public class StringUtil {
	
	/**
	 * Valida se a String é valida
	 * @param string
	 * @return
	 */
	public static boolean isValid(final String string) {
		// False for null, empty and whitespace-only strings.
		return (string != null && string.trim().length() > 0);
	}
	
}
