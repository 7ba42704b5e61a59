/*
 * A scope that passes the loader to AbstractScope, wraps the given name in a ScopeKey as its
 * pattern, and prints as pertypewithin(name).
 */
package app.scope;

import model.ScopePattern;
import model.PatternScope;
import util.ImageLoader;

public class PerTypeWithinScope extends AbstractScope implements PatternScope{
	public ScopePattern pattern;
	public PerTypeWithinScope(ImageLoader l, String name){
		super(l);
		pattern = new ScopeKey(name);
	}
	
	@Override
	public ScopePattern getPattern() {
		return pattern;
	}
	
	@Override
	public String toString(){
		return	"pertypewithin(" + pattern.getExpression() + ")";
	}

}
