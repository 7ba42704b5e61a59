/*
 * Holds a name as a pattern whose expression and string form are both that name, unchanged.
 */
package app.scope;

import model.ScopePattern;

public class ScopeKey implements ScopePattern {
	
	public String name;
	public ScopeKey(String name){
		this.name = name;
	}
	
	@Override
	public String getExpression() {
		return name;
	}
	
	@Override
	public String toString(){
		return	getExpression();
	}

}
