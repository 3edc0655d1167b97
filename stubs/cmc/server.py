# Stand-in for the CMC service (users, tenants, org groups, roles, global/tenant config, billing, text scan, message centre).
"""Serves the CMC calls the program makes, from data.json next to this file and from what it is sent:
billing keeps the usage reported to it and answers every tenant unpaid (no plan), the message centre keeps the
messages it receives.
Usage: python3 server.py [PORT]   (default 18081, listens on 127.0.0.1)"""
import json
import os
import re
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
LOCK = threading.Lock()
USAGE = {}      # (group_id, spec_key, spec_sku) -> KB reported by processReport
MESSAGES = []   # messages received by the message centre


def ok(data=None):
    return {'code': 10000, 'message': 'success', 'data': data}


def fail(code, message):
    return {'code': code, 'message': message, 'data': None}


def tenant(group_id):
    return next((t for t in DATA['tenants'] if t['group_id'] == group_id), None)


def user_view(u):
    """a user as CMC returns it: role_info and group_info instead of the ids kept in data.json"""
    view = {k: v for k, v in u.items() if k not in ('roles', 'user_groups')}
    view['role_info'] = [{k: r[k] for k in ('role_id', 'role_name', 'role_tag')}
                         for rid in u.get('roles', []) for r in DATA['roles'] if r['role_id'] == rid]
    view['group_info'] = [{k: g[k] for k in ('user_group_id', 'group_title', 'lev')}
                          for gid in u.get('user_groups', []) for g in DATA['user_groups'] if g['user_group_id'] == gid]
    return view


def tenant_users(group_id):
    return [user_view(u) for u in DATA['users'] if u['group_id'] == group_id]


def group_node(g):
    children = [group_node(c) for c in DATA['user_groups'] if c['parent_id'] == g['user_group_id']]
    users = sum(1 for u in DATA['users'] if g['user_group_id'] in u.get('user_groups', []))
    return dict({k: g[k] for k in ('user_group_id', 'group_title', 'lev', 'parent_id')}, user_count=users, children=children)


def user_page_list(body):
    users = tenant_users(body.get('group_id'))
    for field, part in (body.get('like') or {}).items():
        users = [u for u in users if str(part) in str(u.get(field, ''))]
    for field, values in (body.get('where') or {}).items():
        allowed = {str(v) for v in values}
        users = [u for u in users if str(u.get(field)) in allowed]
    page, size = int(body.get('page') or 1), int(body.get('page_size') or 10)
    return ok({'list': users[(page - 1) * size:page * size], 'total': len(users), 'page': page, 'page_size': size})


def user_list_by_giln(body):
    users = tenant_users(body.get('group_id'))
    if body.get('login_name'):
        users = [u for u in users if u['login_name'] in body['login_name']]
    index_by = body.get('index_by') or 'login_name'
    return ok({str(u.get(index_by)): u for u in users})


def user_info(body):
    user = next((user_view(u) for u in DATA['users'] if u['user_token'] == body.get('user_token')), None)
    return ok(user) if user else fail(20002, '用户不存在')


def group_tree(body):
    gid = body.get('group_id')
    if tenant(gid):
        roots = [g for g in DATA['user_groups'] if g['group_id'] == gid and g['parent_id'] is None]
    else:
        roots = [g for g in DATA['user_groups'] if g['user_group_id'] == gid]
    if not roots:
        return fail(20003, '未加入机构')
    return ok([group_node(g) for g in roots])


def group_info_by_wj(body):
    t = next((t for t in DATA['tenants'] if t['wj_group_id'] == body.get('wj_group_id')), None)
    return ok({'group_id': t['group_id']}) if t else fail(20001, '租户不存在')


def tenant_config(body):
    t = tenant(body.get('group_id'))
    return ok(t.get('config', {})) if t else fail(20001, '租户不存在')


def text_scan(body):
    content = str(body.get('content') or '')
    return ok({'hit_content': [dict(w) for w in DATA['sensitive_words'] if w['word'] in content]})


def billing(method, body):
    t = tenant(body.get('group_id'))
    if not t:
        return fail(20001, '租户不存在')
    if method == 'processReport':
        if not body.get('spec_key') or not body.get('spec_sku') or body.get('deduct_num') is None:
            return fail(30001, 'spec_key、spec_sku、deduct_num不能为空')
        key = (t['group_id'], body['spec_key'], body['spec_sku'])
        with LOCK:
            USAGE[key] = USAGE.get(key, 0) + int(body['deduct_num'])
        return ok()
    if method == 'getGroupAccountInfo':
        # billing stand-in: it sells nothing, so every tenant's account holds no plan (unpaid)
        return ok([])
    return fail(30002, '未知的method: %s' % method)


def send_message(query, body):
    if not body.get('class_key') or not body.get('to_users'):
        return fail(40001, 'class_key、to_users不能为空')
    with LOCK:
        message = dict(body, message_id=len(MESSAGES) + 1, appid=query.get('appid'), received_at=int(time.time()))
        MESSAGES.append(message)
    return ok({'message_id': message['message_id']})


def list_messages(query, body):
    with LOCK:
        found = [m for m in MESSAGES if not query.get('to_user') or query['to_user'] in m.get('to_users', [])]
    return ok(found)


POSTS = {
    '/cmc/config/get-global-config': lambda q, b: ok(DATA['global_config']),
    '/cmc/config/get-group-config': lambda q, b: tenant_config(b),
    '/cmc/user/get-user-info': lambda q, b: user_info(b),
    '/cmc/user/get-group-user-page-list': lambda q, b: user_page_list(b),
    '/cmc/user/get-user-list-by-giln': lambda q, b: user_list_by_giln(b),
    '/cmc/user/get-user-group-tree': lambda q, b: group_tree(b),
    '/cmc/group/get-group-info-by-wj': lambda q, b: group_info_by_wj(b),
    '/cmc/billing/api': lambda q, b: billing(q.get('method'), b),
    '/cmc/text/scan': lambda q, b: text_scan(b),
    '/v1/send/message': send_message,
}
GETS = {
    '/v1/message/list': list_messages,
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, routes, body):
        url = urlparse(self.path)
        path = re.sub('/+', '/', url.path).rstrip('/') or '/'
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        route = routes.get(path)
        result = route(query, body) if route else fail(404, 'no such path: %s' % path)
        payload = json.dumps(result, ensure_ascii=False).encode('utf-8')
        self.send_response(200 if route else 404)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            body = json.loads(raw.decode('utf-8')) if raw.strip() else {}
        except ValueError:
            body = {}
        self.answer(POSTS, body if isinstance(body, dict) else {})

    def do_GET(self):
        self.answer(GETS, {})


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18081
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
