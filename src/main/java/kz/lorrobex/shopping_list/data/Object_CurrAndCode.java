/*
 * Mutable pair of strings, nameRU and alfaCode, filled by the constructor and read or replaced
 * through plain getters and setters.
 */
package kz.lorrobex.shopping_list.data;

public class Object_CurrAndCode {

	private String nameRU;
	private String alfaCode;
	
	public Object_CurrAndCode(String nameRU, String alfaCode){
		this.nameRU = nameRU;
		this.alfaCode = alfaCode;
	}

	public String getNameRU() {
		return nameRU;
	}

	public void setNameRU(String nameRU) {
		this.nameRU = nameRU;
	}

	public String getAlfaCode() {
		return alfaCode;
	}

	public void setAlfaCode(String alfaCode) {
		this.alfaCode = alfaCode;
	}

	
	
}
